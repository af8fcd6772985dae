// A block that bounces across the stage; a tap reverses it.
(function () {
    var canvas = document.getElementById("stage");
    var ctx = canvas.getContext("2d");
    var x = 0, y = 0, dx = 3, dy = 2, size = 40;

    function resize() {
        canvas.width = window.innerWidth;
        canvas.height = window.innerHeight;
    }

    function frame() {
        x += dx;
        y += dy;
        if (x < 0 || x + size > canvas.width) { dx = -dx; }
        if (y < 0 || y + size > canvas.height) { dy = -dy; }
        ctx.fillStyle = "#000";
        ctx.fillRect(0, 0, canvas.width, canvas.height);
        ctx.fillStyle = "#d87a1c";
        ctx.fillRect(x, y, size, size);
        window.requestAnimationFrame(frame);
    }

    canvas.addEventListener("click", function () { dx = -dx; dy = -dy; });
    window.addEventListener("resize", resize);
    resize();
    frame();
})();
